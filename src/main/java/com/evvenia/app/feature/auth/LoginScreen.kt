/*
 * Shows the login form as a pure view of LoginViewModel. The text fields render ui.email and
 * ui.senha and send every keystroke to onEmail and onSenha. The button calls login with
 * onLoginSuccess, so only the view model decides when navigation happens. An expiry notice appears
 * above the fields while sessaoExpirou is true, and ui.erro is shown under them whenever it is not
 * null.
 */
package com.evvenia.app.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** Tela de login: email + senha. */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // Both flows are collected with collectAsStateWithLifecycle, so collection pauses while the
    // screen is below STARTED, and each new value recomposes the form.
    val ui by viewModel.state.collectAsStateWithLifecycle()
    val sessaoExpirou by viewModel.sessaoExpirou.collectAsStateWithLifecycle()

    Scaffold { pad ->
        Column(
            Modifier.padding(pad).fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("Azimut", style = MaterialTheme.typography.headlineMedium)
            // The notice stays as long as sessaoExpirou is true; nothing on this screen resets it.
            if (sessaoExpirou) {
                Text("Sua sessão expirou. Entre novamente.", color = MaterialTheme.colorScheme.error)
            }
            OutlinedTextField(
                value = ui.email,
                onValueChange = viewModel::onEmail,
                label = { Text("Email") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            OutlinedTextField(
                value = ui.senha,
                onValueChange = viewModel::onSenha,
                label = { Text("Senha") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
            )
            ui.erro?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // While carregando is true the button is not composed at all, so login cannot be
            // pressed again until the view model lowers the flag.
            if (ui.carregando) {
                CircularProgressIndicator()
            } else {
                Button(onClick = { viewModel.login(onLoginSuccess) }, modifier = Modifier.fillMaxWidth()) {
                    Text("Entrar")
                }
            }
        }
    }
}
